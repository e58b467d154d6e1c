// Stand-in for DataFixerUpper's DynamicOps: turns a format's tree into plain Java values (Map, List, String, Number, Boolean).
package com.mojang.serialization;

public interface DynamicOps<T> {
    Object toJava(T input);
}
