/*
 * Holds one chat message: its text, an optional image URL, a creation time, and sender and
 * receiver ids, readable only through getters.
 */
package com.talnoria.hoodluv.model;

public class Chat {

    private String message;
    private String image_url;
    private long created_time;
    private int receiver_id, sender_id;

    /**
     * Reachable only through reflection, which lets a library create an empty instance and then
     * fill its fields.
     */
    private Chat() {
    }

    /**
     * The arguments give sender before receiver, the reverse of the order in which the fields are
     * declared.
     */
    public Chat(String message, String image_url, long created_time, int sender_id, int receiver_id) {
        this.message = message;
        this.image_url = image_url;
        this.created_time = created_time;
        this.sender_id = sender_id;
        this.receiver_id = receiver_id;
    }

    /**
     * Text-only form, so image_url stays null.
     */
    public Chat(String message, long created_time, int sender_id, int receiver_id) {
        this.message = message;
        this.created_time = created_time;
        this.sender_id = sender_id;
        this.receiver_id = receiver_id;
    }

    /**
     * Image-only form, so message stays null and created_time and both ids stay 0.
     */
    public Chat(String image_url) {
        this.image_url = image_url;
    }

    public String getMessage() {
        return message;
    }

    public String getImage_url() {
        return image_url;
    }

    public long getCreated_time() {
        return created_time;
    }

    public int getSender_id() {
        return sender_id;
    }

    public int getReceiver_id() {
        return receiver_id;
    }
}
