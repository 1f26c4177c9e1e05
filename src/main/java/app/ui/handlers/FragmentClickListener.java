/*
 * Handles clicks for many ClientFragment buttons through one listener class, with mode fixed at
 * construction choosing the action in onClick. Some modes build intents from the phone or
 * Instagram text in the fragment binding and open outside apps. Others hand a task to the
 * fragment's runAfterSave or runWhenClientReady, run one through LicenseChecks.runIfLicensed, or
 * pass a request code to photoController.requestPermissionFor. Modes 0 to 16 have their own cases,
 * and any other value goes to the default.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.AppHelpers;

import app.dispatch.DispatchRunnable;
import app.license.LicenseChecks;

public final class FragmentClickListener implements View.OnClickListener {
    /**
     * Modes 0 to 16 have their own branches; every other value, negative ones included, runs the
     * default.
     */
    public final int mode;
    public final ClientFragment fragment;

    public FragmentClickListener(ClientFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        ClientFragment fragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = ClientFragment.ZERO;
                // requireActivity() throws IllegalStateException when the fragment is not
                // attached, so this mode needs an attached fragment; the task gets mode 8.
                LicenseChecks.runIfLicensed(fragment.requireActivity(), new PatientActionTask(fragment, 8));
                break;
            case 1:
                int i3 = ClientFragment.ZERO;
                fragment.getClass();
                try {
                    // Any exception here, including a null context from getContext(), is printed and the
                    // click is ignored.
                    String obj = fragment.binding.textViewInfoPhone.getText().toString();
                    Context r10 = fragment.getContext();
                    // The shown phone text goes to AppHelpers.whatsAppUri with an empty second
                    // argument.
                    Uri u10 = AppHelpers.whatsAppUri(obj, "");
                    Intent intent = new Intent();
                    // A bare VIEW action with no package lets the system pick the app that handles
                    // the Uri.
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(u10);
                    r10.startActivity(intent);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 2:
                String valueOf = String.valueOf(fragment.binding.textViewInfoInstagram.getText());
                Uri parse = Uri.parse("http://instagram.com/_u/".concat(valueOf));
                Intent intent2 = new Intent(Intent.ACTION_VIEW, parse);
                // The link is tied to the Instagram app. If startActivity throws, a plain web profile link
                // with no package is started instead; a failure there is not caught.
                intent2.setPackage("com.instagram.android");
                try {
                    fragment.startActivity(intent2);
                    break;
                } catch (Exception unused) {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/".concat(valueOf))));
                    break;
                }
            case 3:
                int i4 = ClientFragment.ZERO;
                // Cases 3 to 5 do nothing when getContext() is null. Cases 4 and 5 both run
                // PatientActionTask with mode 10.
                if (fragment.getContext() != null) {
                    fragment.runAfterSave(new PatientActionTask(fragment, 9));
                    break;
                }
                break;
            case 4:
                int i5 = ClientFragment.ZERO;
                if (fragment.getContext() != null) {
                    fragment.runAfterSave(new PatientActionTask(fragment, 10));
                    break;
                }
                break;
            case 5:
                int i6 = ClientFragment.ZERO;
                if (fragment.getContext() != null) {
                    fragment.runAfterSave(new PatientActionTask(fragment, 10));
                    break;
                }
                break;
            case 6:
                int i7 = ClientFragment.ZERO;
                fragment.getClass();
                // This mode and modes 7 and 8 pass a null second argument to their task.
                fragment.runAfterSave(new ActionRunnable(fragment, null, 0));
                break;
            case 7:
                int i8 = ClientFragment.ZERO;
                fragment.getClass();
                fragment.runAfterSave(new DispatchRunnable(12, fragment, null));
                break;
            case 8:
                int i9 = ClientFragment.ZERO;
                fragment.getClass();
                fragment.runAfterSave(new DeferredAction(fragment, null, 0));
                break;
            case 9:
                int i10 = ClientFragment.ZERO;
                fragment.getClass();
                fragment.runAfterSave(new PatientActionTask(fragment, 7));
                break;
            case 10:
                int i11 = ClientFragment.ZERO;
                // ACTION_DIAL opens the dialer with the number filled in and places no call; a
                // text of "555 1234" gives "tel:555 1234".
                Uri parse2 = Uri.parse("tel:" + fragment.binding.textViewInfoPhone.getText());
                fragment.startActivity(new Intent(Intent.ACTION_DIAL, parse2));
                break;
            case 11:
                int i12 = ClientFragment.ZERO;
                // An sms: Uri with ACTION_VIEW opens a messaging app addressed to the shown phone
                // text.
                Uri parse3 = Uri.parse("sms:" + fragment.binding.textViewInfoPhone.getText());
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, parse3));
                break;
            case 12:
                // Modes 12, 13 and 16 and the default pass request codes 1, 2, 4 and 5; code 3 is
                // never requested by this listener.
                fragment.photoController.requestPermissionFor(1);
                break;
            case 13:
                fragment.photoController.requestPermissionFor(2);
                break;
            case 14:
                int i13 = ClientFragment.ZERO;
                fragment.getClass();
                // Modes 14 and 15 use runWhenClientReady instead of runAfterSave, with task modes
                // 14 and 15.
                fragment.runWhenClientReady(new PatientActionTask(fragment, 14));
                break;
            case 15:
                int i14 = ClientFragment.ZERO;
                fragment.getClass();
                fragment.runWhenClientReady(new PatientActionTask(fragment, 15));
                break;
            case 16:
                fragment.photoController.requestPermissionFor(4);
                break;
            default:
                // Mode 17 and any value outside 0 to 16 request permission code 5.
                fragment.photoController.requestPermissionFor(5);
                break;
        }

    }
}
