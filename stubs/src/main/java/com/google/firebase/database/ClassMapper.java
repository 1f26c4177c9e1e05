// Part of the Firebase Realtime Database stand-in: turns objects into the tree's plain values and
// back, by public fields, getters and setters, honouring @PropertyName and @Exclude.
package com.google.firebase.database;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Any non-string map key is turned into a string here, whereas Firebase refuses to serialize maps
 * whose keys are not strings.
 */
final class ClassMapper {
    private ClassMapper() {
    }

    // Maps and objects become TreeMaps without empty or null children; lists are keyed "0", "1"...
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean)
            return value;
        if (value instanceof Number)
            return value instanceof Double || value instanceof Float ? (Object) ((Number) value).doubleValue() : (Object) ((Number) value).longValue();
        TreeMap<String, Object> out = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                putChild(out, String.valueOf(entry.getKey()), entry.getValue());
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value)
                putChild(out, String.valueOf(i++), item);
        } else {
            try {
                for (Map.Entry<String, AccessibleObject> property : properties(value.getClass(), false).entrySet()) {
                    AccessibleObject member = property.getValue();
                    putChild(out, property.getKey(), member instanceof Field ? ((Field) member).get(value) : ((Method) member).invoke(value));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not serialize " + value.getClass().getName(), e);
            }
        }
        return out.isEmpty() ? null : out;
    }

    private static void putChild(Map<String, Object> out, String key, Object value) {
        Object child = toTree(value);
        if (child != null)
            out.put(key, child);
    }

    @SuppressWarnings("unchecked")
    static Object fromTree(Object value, Type type) {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (value == null)
            return null;
        if (value instanceof Number && raw != Object.class && !raw.isInstance(value))
            return number((Number) value, raw);
        if (!(value instanceof Map)) {
            if (raw.isInstance(value) || raw == boolean.class && value instanceof Boolean)
                return value;
            throw new IllegalArgumentException("Failed to convert a value of type " + value.getClass().getName() + " to " + raw.getName());
        }
        Map<String, Object> node = (Map<String, Object>) value;
        // Reading into Object.class always yields a Map here, even for list-like data, whereas
        // Firebase's getValue() gives a List when the keys look like array indexes.
        if (raw == Object.class || Map.class.isAssignableFrom(raw)) {
            Type valueType = typeArgument(type, 1);
            Map<String, Object> out = new LinkedHashMap<>();
            node.forEach((key, child) -> out.put(key, fromTree(child, valueType)));
            return out;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            List<Object> out = new ArrayList<>();
            // Children arrive in TreeMap string order, so a list of eleven or more items comes
            // back as 0, 1, 10, 2 and so on, whereas Firebase orders integer keys numerically.
            for (Object child : node.values())
                out.add(fromTree(child, typeArgument(type, 0)));
            return out;
        }
        try {
            Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object out = constructor.newInstance();
            Map<String, AccessibleObject> properties = properties(raw, true);
            for (Map.Entry<String, Object> child : node.entrySet()) {
                AccessibleObject member = properties.get(child.getKey());
                // A key with no matching field or setter is skipped silently here; Firebase also
                // skips it but logs a warning.
                if (member instanceof Field)
                    ((Field) member).set(out, fromTree(child.getValue(), ((Field) member).getGenericType()));
                else if (member instanceof Method)
                    ((Method) member).invoke(out, fromTree(child.getValue(), ((Method) member).getGenericParameterTypes()[0]));
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not deserialize to " + raw.getName(), e);
        }
    }

    private static Object number(Number value, Class<?> type) {
        // intValue wraps a long that is outside the int range, whereas Firebase throws for such a
        // value.
        if (type == int.class || type == Integer.class)
            return value.intValue();
        if (type == long.class || type == Long.class)
            return value.longValue();
        if (type == double.class || type == Double.class)
            return value.doubleValue();
        if (type == float.class || type == Float.class)
            return value.floatValue();
        throw new IllegalArgumentException("Failed to convert a value of type " + value.getClass().getName() + " to " + type.getName());
    }

    private static Type typeArgument(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    // Stored names of the public fields and of the getters (or, with setters, the setters).
    private static Map<String, AccessibleObject> properties(Class<?> type, boolean setters) {
        Map<String, AccessibleObject> out = new LinkedHashMap<>();
        for (Field field : type.getFields())
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0)
                out.put(name(field, field.getName()), field);
        for (Method method : type.getMethods()) {
            String name = method.getName();
            int prefix = setters ? (name.startsWith("set") && method.getParameterCount() == 1 ? 3 : 0)
                    : method.getParameterCount() != 0 || method.getDeclaringClass() == Object.class ? 0
                    : name.startsWith("get") && method.getReturnType() != void.class ? 3
                    : name.startsWith("is") && method.getReturnType() == boolean.class ? 2 : 0;
            if (prefix > 0 && name.length() > prefix && !Modifier.isStatic(method.getModifiers()))
                out.put(name(method, Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1)), method);
        }
        out.values().removeIf(member -> member.isAnnotationPresent(Exclude.class));
        return out;
    }

    private static String name(AccessibleObject member, String javaName) {
        PropertyName name = member.getAnnotation(PropertyName.class);
        return name == null ? javaName : name.value();
    }
}
