// Stand-in for the ad library's request: no ad service here, so it carries nothing.
package com.google.ads;

public class AdRequest {
}
