package com.ralvador.ads.sdk.ks;

import android.location.Location;

import com.kwad.sdk.api.KsCustomController;

import java.util.List;

/**
 * The privacy controller the Kuaishou SDK is started with: like the other networks' controllers of
 * the app (FusionCustomerConfig), it gives the SDK no device or personal data of its own.
 */
public class KsCustomControllerProvider {

    public static KsCustomController getCustomController() {
        return new KsCustomController() {
            @Override
            public boolean canReadInstalledPackages() {
                return false;
            }

            @Override
            public boolean canReadLocation() {
                return false;
            }

            @Override
            public boolean canUseMacAddress() {
                return false;
            }

            @Override
            public boolean canUsePhoneState() {
                return false;
            }

            @Override
            public String getImei() {
                return null;
            }

            @Override
            public List<String> getInstalledPackages() {
                return null;
            }

            @Override
            public Location getLocation() {
                return null;
            }

            @Override
            public String getMacAddress() {
                return null;
            }
        };
    }
}
