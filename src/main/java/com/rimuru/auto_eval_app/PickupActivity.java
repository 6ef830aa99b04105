package com.rimuru.auto_eval_app;

import android.app.Activity;
import android.os.Bundle;

import unnamed.AppHelpers;
import unnamed.PickupItem;

/** Target of a pickup-widget tap: opens the app named by the "dest" extra, then finishes. */
public class PickupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String dest = getIntent().getStringExtra("dest");
        for (PickupItem item : PickupItem.values()) {
            if (item.key.equals(dest)) {
                AppHelpers.openPickup(this, item, true);
                break;
            }
        }
        finish();
    }
}
