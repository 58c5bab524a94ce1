// Stand-in for the UC game SDK (not the real SDK): a receiver whose @Subscribe methods UCGameSdk calls.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
