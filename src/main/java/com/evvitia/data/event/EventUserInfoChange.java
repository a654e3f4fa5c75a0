/*
 * Receives the user information after it changes.
 */
package com.evvitia.data.event;

import com.evvitia.data.UserInformation;

public interface EventUserInfoChange {

    void onUserInfoChange(UserInformation userInformation);
}
