/*
 * Builds an implicit intent and asks the package manager whether any activity resolves it. It then
 * either starts that activity or throws with a localized message for the caller to show.
 */
package com.sellator.sellator.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sellator.sellator.IntentNotSupportedException;
import com.sellator.sellator.R;

/**
 * Starts other apps' screens.
 */
public class IntentUtils
{
    /**
     * Opens the dialer with the number filled in; the user places the call, so no call permission
     * is needed.
     */
    public static void callPhone(Context context, String phoneNumber) throws IntentNotSupportedException
    {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
        // Checking first avoids the ActivityNotFoundException that startActivity throws when
        // nothing matches.
        if (intent.resolveActivity(context.getPackageManager()) == null)
        {
            throw new IntentNotSupportedException(context.getString(R.string.dialer_not_supported));
        }
        context.startActivity(intent);
    }
}
