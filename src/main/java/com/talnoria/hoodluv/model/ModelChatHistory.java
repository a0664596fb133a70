package com.talnoria.hoodluv.model;

/**
 * Element type of ResponseModelChatHistory's "data" list. Nothing reads its fields (chat history
 * itself lives in Firebase as Chat objects), so Gson parses each element into an empty object.
 */
public class ModelChatHistory {
}
