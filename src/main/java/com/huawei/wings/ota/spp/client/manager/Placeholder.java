/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.huawei.wings.ota.spp.client.manager;

class Placeholder {
}
