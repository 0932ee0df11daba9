package com.taldalia.sdk;

/**
 * Game data for IUser.submitExtraData. This channel ignores it, so it carries nothing.
 */
public class UserExtraData {
}
