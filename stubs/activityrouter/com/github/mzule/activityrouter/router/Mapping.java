// Stand-in for ActivityRouter (com.github.mzule.activityrouter:activityrouter): one route pattern and what it opens.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A pattern like "v1/main/:base_type/league/:id": segments starting with ':' take any value and
 * become extras named after them; the link's scheme is ignored unless the pattern names one
 * (http routes). Query parameters become extras too. Values are typed by the ExtraTypes.
 */
public class Mapping {
    private final String format;
    private final Class<? extends Activity> activity;
    private final MethodInvoker method;
    private final ExtraTypes extraTypes;
    private final String scheme;
    private final List<String> segments;

    public Mapping(String format, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
        this.format = format;
        this.activity = activity;
        this.method = method;
        this.extraTypes = extraTypes == null ? new ExtraTypes() : extraTypes;
        if (format.contains("://")) {
            Uri uri = Uri.parse(format);
            scheme = uri.getScheme();
            segments = segmentsOf(uri);
        } else {
            scheme = null;
            segments = segmentsOf(Uri.parse("helper://" + format));
        }
    }

    public String getFormat() {
        return format;
    }

    public Class<? extends Activity> getActivity() {
        return activity;
    }

    public MethodInvoker getMethod() {
        return method;
    }

    public ExtraTypes getExtraTypes() {
        return extraTypes;
    }

    /** -1 when the link does not fit, else the number of literal segments (more is more specific). */
    int score(Uri uri) {
        if (scheme != null && !scheme.equalsIgnoreCase(uri.getScheme())) {
            return -1;
        }
        List<String> link = segmentsOf(uri);
        if (link.size() != segments.size()) {
            return -1;
        }
        int literal = 0;
        for (int i = 0; i < segments.size(); i++) {
            String part = segments.get(i);
            if (part.startsWith(":")) {
                continue;
            }
            if (!part.equals(link.get(i))) {
                return -1;
            }
            literal++;
        }
        return literal;
    }

    public boolean match(Uri uri) {
        return score(uri) >= 0;
    }

    public Bundle parseExtras(Uri uri) {
        Bundle bundle = new Bundle();
        List<String> link = segmentsOf(uri);
        for (int i = 0; i < segments.size(); i++) {
            String part = segments.get(i);
            if (part.startsWith(":")) {
                put(bundle, part.substring(1), link.get(i));
            }
        }
        for (String name : uri.getQueryParameterNames()) {
            put(bundle, name, uri.getQueryParameter(name));
        }
        return bundle;
    }

    private void put(Bundle bundle, String name, String value) {
        int type = extraTypes.getType(name);
        String key = extraTypes.transfer(name);
        if (type == ExtraTypes.STRING) {
            type = extraTypes.getType(key);
        }
        switch (type) {
            case ExtraTypes.INT:
                bundle.putInt(key, Integer.parseInt(value));
                break;
            case ExtraTypes.LONG:
                bundle.putLong(key, Long.parseLong(value));
                break;
            case ExtraTypes.BOOL:
                bundle.putBoolean(key, Boolean.parseBoolean(value));
                break;
            case ExtraTypes.SHORT:
                bundle.putShort(key, Short.parseShort(value));
                break;
            case ExtraTypes.FLOAT:
                bundle.putFloat(key, Float.parseFloat(value));
                break;
            case ExtraTypes.DOUBLE:
                bundle.putDouble(key, Double.parseDouble(value));
                break;
            case ExtraTypes.BYTE:
                bundle.putByte(key, Byte.parseByte(value));
                break;
            case ExtraTypes.CHAR:
                bundle.putChar(key, value.charAt(0));
                break;
            default:
                bundle.putString(key, value);
        }
    }

    private static List<String> segmentsOf(Uri uri) {
        List<String> result = new ArrayList<>();
        if (uri.getHost() != null && !uri.getHost().isEmpty()) {
            result.add(uri.getHost());
        }
        result.addAll(uri.getPathSegments());
        return result;
    }
}
