package com.tencent.qqmail.utilities.qmnetwork;

/**
 * The callback of a request the mail part sends itself: its handlers are the lambdas given to
 * setOnSuccess / setOnError / setOnComplete.
 */
public class QMCallback extends QMNetworkCallback {
}
