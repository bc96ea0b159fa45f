package com.garvavo.modernage2.gdx3DBattle.helper;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;
import java.util.EnumMap;

/**
 * Lets Gson build an EnumMap, which has no no-argument constructor, for a known key class.
 */
public class EnumMapInstanceCreator<K extends Enum<K>, V> implements InstanceCreator<EnumMap<K, V>> {

    private final Class<K> enumClass;

    public EnumMapInstanceCreator(Class<K> enumClass) {
        this.enumClass = enumClass;
    }

    @Override
    public EnumMap<K, V> createInstance(Type type) {
        return new EnumMap<>(enumClass);
    }
}
