package com.ralvador.news.util;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.JavaBeanInfo;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * fastjson's parser settings for the app's Kotlin models. fastjson passes over the no-argument
 * constructor of a Kotlin class that has a second one (the Parcel constructor of the Parcelable
 * models) and then fails with "default constructor not found". Such a class is built here with its
 * no-argument constructor and filled field by field, the way Gson fills the same models.
 */
public class KotlinBeanParserConfig extends ParserConfig {

    /** Makes fastjson's shared parser settings (used by JSON.parseObject and the like) these. */
    public static void install() {
        if (!(ParserConfig.global instanceof KotlinBeanParserConfig)) {
            ParserConfig.global = new KotlinBeanParserConfig();
        }
    }

    @Override
    public ObjectDeserializer getDeserializer(Class<?> clazz, Type type) {
        ObjectDeserializer deserializer = get(type);
        Constructor<?> noArgs = deserializer == null ? noArgsConstructor(clazz) : null;
        if (noArgs == null) {
            return deserializer != null ? deserializer : super.getDeserializer(clazz, type);
        }
        JavaBeanInfo byFields = JavaBeanInfo.build(clazz, type, propertyNamingStrategy, true, TypeUtils.compatibleWithJavaBean, false);
        noArgs.setAccessible(true);
        deserializer = new JavaBeanDeserializer(this, new JavaBeanInfo(clazz, null, noArgs, null, null, null,
                byFields.jsonType, Arrays.asList(byFields.fields)));
        putDeserializer(type, deserializer);
        return deserializer;
    }

    /** The no-argument constructor of a Kotlin class that has others too; null for any other class. */
    private static Constructor<?> noArgsConstructor(Class<?> clazz) {
        if (!TypeUtils.isKotlin(clazz) || clazz.isInterface() || clazz.isEnum() || Modifier.isAbstract(clazz.getModifiers())) {
            return null;
        }
        Constructor<?>[] constructors = clazz.getDeclaredConstructors();
        if (constructors.length < 2) {
            return null;
        }
        for (Constructor<?> constructor : constructors) {
            if (constructor.getParameterTypes().length == 0) {
                return constructor;
            }
        }
        return null;
    }
}
