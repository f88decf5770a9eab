/*
 * Checked exception, so every caller must catch or declare it; the message is passed to Exception
 * unchanged.
 */
package com.sellator.sellator;

/**
 * Thrown when no installed app can handle an intent; the message is shown to the user.
 */
public class IntentNotSupportedException extends Exception
{
    public IntentNotSupportedException(String message)
    {
        super(message);
    }
}
