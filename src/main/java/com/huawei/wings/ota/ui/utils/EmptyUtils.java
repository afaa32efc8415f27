/*
 * Declares a package-private class with no members.
 */
package com.huawei.wings.ota.ui.utils;

class EmptyUtils {
}
