/*
 * Declares FrameMarker, a package-private class with no fields or methods.
 */
package com.huawei.wings.ota.link;

class FrameMarker {
}
