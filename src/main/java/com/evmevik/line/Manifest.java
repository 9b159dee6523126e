/*
 * Holds a permission name string as a constant so code can refer to it by symbol.
 */
package com.evmevik.line;

public final class Manifest
{
    public static final class permission {
        public static final String C2D_MESSAGE = "com.hta.snake.permission.C2D_MESSAGE";
    }
}
