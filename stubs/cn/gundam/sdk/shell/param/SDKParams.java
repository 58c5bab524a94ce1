// Stand-in for the UC game SDK (not the real SDK): the parameters of one SDK call.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
