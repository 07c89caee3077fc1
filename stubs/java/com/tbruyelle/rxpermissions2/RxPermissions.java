package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for RxPermissions (runtime permissions as RxJava streams). It asks the activity for the
 * permissions not yet granted, through a fragment of its own that hears the answer, then passes the
 * outcome on.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public interface Request<T> {
        void subscribe(Consumer<T> consumer);
    }

    /** One result per permission asked for. */
    public static class Permission {
        /**
         * Only the outcome is kept; the library's Permission also carries the permission name and
         * whether a rationale should be shown.
         */
        public final boolean granted;

        Permission(boolean granted) {
            this.granted = granted;
        }
    }

    /** True when all the permissions are granted. */
    public Request<Boolean> request(String... permissions) {
        // Delivered through a java.util.function Consumer, not the RxJava Observable the library
        // returns.
        return consumer -> ask(permissions, granted -> {
            boolean all = true;
            for (boolean one : granted) {
                all &= one;
            }
            consumer.accept(all);
        });
    }

    /** Each permission's result, in order. */
    public Request<Permission> requestEach(String... permissions) {
        return consumer -> ask(permissions, granted -> {
            for (boolean one : granted) {
                consumer.accept(new Permission(one));
            }
        });
    }

    private void ask(String[] permissions, Consumer<boolean[]> outcome) {
        Asker asker = new Asker();
        asker.permissions = permissions;
        asker.outcome = outcome;
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED && !missing.contains(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            asker.answer(missing);
            return;
        }
        activity.getSupportFragmentManager().beginTransaction().add(asker, TAG).commitNow();
        asker.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** Hears the activity's answer to one request. */
    public static class Asker extends Fragment {
        String[] permissions;
        Consumer<boolean[]> outcome;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            List<String> refused = new ArrayList<String>();
            for (int i = 0; i < asked.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(asked[i]);
                }
            }
            // Removed after each answer, whereas the library keeps its headless fragment for later
            // requests.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            answer(refused);
        }

        void answer(List<String> refused) {
            boolean[] granted = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                granted[i] = !refused.contains(permissions[i]);
            }
            outcome.accept(granted);
        }
    }
}
