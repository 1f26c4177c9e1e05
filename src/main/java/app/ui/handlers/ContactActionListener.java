/*
 * Handles a click on a BirthdayItem by starting an outside activity aimed at the item's phone,
 * carrying the stored message. A failed launch is shown to the user as a short toast with the
 * exception's message instead of crashing the screen.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.listing.ItemClickListener;

import com.GarlaZo.identist.ui.BirthdayListActivity;

/*
    Item click actions in BirthdayListActivity
    * Kind 0 opens a link built from the contact's phone and the message
    * Any other kind sends the message as an SMS
*/

public final class ContactActionListener implements ItemClickListener
{
    public final BirthdayListActivity activity;
    public final int kind;
    public final String message;

    @Override
    public final void onItemClick (View v,Object item)
    {
        int kind = this.kind;
        // The activity is used only as a Context here, both to start the intent and to show the
        // toast.
        Context activity = this.activity;
        String message = this.message;

        switch (kind)
        {
            case 0:
            {
                BirthdayItem bi = (BirthdayItem)item;
                int i2 = BirthdayListActivity.classInit;
                // getClass() throws NullPointerException when the activity is null, before any
                // intent is built.
                activity.getClass();
                String number = bi.phone;

                // In this branch the try also covers building the URI, so a failure inside
                // AppHelpers becomes a toast as well.
                try
                {
                    Uri uri = com.bumptech.glide.AppHelpers.whatsAppUri(number,message);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction("android.intent.action.VIEW");
                    sendIntent.setData(uri);
                    activity.startActivity(sendIntent);
                }
                catch (Exception exception)
                {
                    Toast.makeText(activity,exception.getMessage(),Toast.LENGTH_SHORT).show();
                }
                return;
            }

            default:
            {
                BirthdayItem bi = (BirthdayItem)item;

                int i = BirthdayListActivity.classInit;
                activity.getClass();

                // A null phone becomes the text sms:null through string concatenation. Parsing and
                // intent building sit outside the try, so only a failure to start the activity is
                // turned into a toast.
                Uri uri = Uri.parse("sms:" + bi.phone);
                Intent sendIntent = new Intent("android.intent.action.SENDTO",uri);
                sendIntent.putExtra("sms_body", message);
                try
                {
                    activity.startActivity(sendIntent);
                }
                catch (Exception exception)
                {
                    Toast.makeText(activity,exception.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public ContactActionListener (BirthdayListActivity activity,String message,int kind)
    {
        this.kind = kind;
        this.activity = activity;
        this.message = message;
    }
}
