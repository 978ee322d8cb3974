package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x Lua bridge: a call into the game's Lua is printed as one line.
 */
public class Cocos2dxLuaJavaBridge {

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("callLuaFunctionWithString(" + luaFunctionId + ", " + value + ")");
        return 0;
    }
}
