package com.talnoria.hoodluv.staticmethod;

public class Logger {

    /**
     * Prints a debug line to standard output.
     */
    public static void SOPLog(String message) {
        System.out.println(message);
    }
}
