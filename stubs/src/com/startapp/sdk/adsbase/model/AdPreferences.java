// Stand-in for the StartApp SDK's AdPreferences: an ad request's settings (the app sets none).
package com.startapp.sdk.adsbase.model;

public class AdPreferences {
}
