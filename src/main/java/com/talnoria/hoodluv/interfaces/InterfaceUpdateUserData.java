package com.talnoria.hoodluv.interfaces;

import com.talnoria.hoodluv.model.ModelUser;

/**
 * Implementers receive the updated ModelUser through this single callback.
 */
public interface InterfaceUpdateUserData {
    //Notifies that the user info has been updated
    void getUserDataUpdated(ModelUser modelProfile);
}
