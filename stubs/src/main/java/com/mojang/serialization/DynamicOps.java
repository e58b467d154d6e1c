// Stand-in for DataFixerUpper's DynamicOps: a format's tree as plain Java values.
package com.mojang.serialization;

public interface DynamicOps<T> {
    Object toJava(T input);
}
