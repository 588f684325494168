// Plain stand-in for the billing service's payment activity (the service is not rebuilt here).
// It always answers unpaid: it finishes with result 254, which the plug-in reads as "cancel".
package com.phonebilling;

import android.app.Activity;
import android.os.Bundle;

public class Billing extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(254);
        finish();
    }
}
