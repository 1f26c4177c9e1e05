// Multi-user sign-in: when the clinic has several doctors, the doctor working on this device signs in with name and
// password; the chosen doctor goes back to the welcome screen as the result.
package com.GarlaZo.identist.ui;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.callback.ForwardingCallback;
import app.callbacks.ModelFactory;
import app.callbacks2.DatabaseRefs;
import app.databinding.ActivityAuthMultiUserBinding;
import app.dispatch.ScreenHost;

public final class AuthMultiUserActivity extends ScreenHost {
    public ActivityAuthMultiUserBinding binding;
    public List users = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAuthMultiUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The doctors are read first; the log-in button is wired once they are there.
        com.bumptech.glide.FirebaseUtils.observeQuery(new ModelFactory(1), DatabaseRefs.getChildReference("doctors"), null,
                new ForwardingCallback(this, 4));
    }
}
