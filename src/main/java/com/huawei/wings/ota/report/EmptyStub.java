package com.huawei.wings.ota.report;

/**
 * empty stub
 */
class EmptyStub {
}
