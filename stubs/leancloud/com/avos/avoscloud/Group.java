// Stand-in for the LeanCloud SDK (cn.leancloud avoscloud, not served): a chat group that events name.
package com.avos.avoscloud;

public class Group {
}
