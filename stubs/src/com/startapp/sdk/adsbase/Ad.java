// Stand-in for the StartApp SDK's Ad: the base of its ad kinds.
package com.startapp.sdk.adsbase;

public abstract class Ad {
}
