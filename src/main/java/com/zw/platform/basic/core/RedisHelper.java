/*
 * Gives static, string-valued Redis access where each key carries its database index and each
 * index gets its own lazily built Lettuce connection factory and template. Single-key calls go
 * straight to the key's template; batch calls group keys by database and send each group as one
 * pipeline of raw byte commands. Settings are read from spring.redis when Spring passes in the
 * environment, and destroy closes every factory.
 */
package com.zw.platform.basic.core;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.boot.autoconfigure.data.redis.RedisProperties;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.RedisPassword;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Static Redis access with string values; each {@link RedisKey} is served from its own database index.
 * As a bean (a bean factory post-processor, so before any other bean) it takes the settings spring.redis.*.
 */
@Component
@SuppressWarnings("unchecked")
public class RedisHelper implements BeanFactoryPostProcessor, EnvironmentAware, DisposableBean {

    /**
     * One template per database index, built on first use; ConcurrentHashMap.computeIfAbsent
     * builds each at most once under concurrent calls.
     */
    private static final Map<Integer, StringRedisTemplate> TEMPLATES = new ConcurrentHashMap<>();

    /**
     * Holds the defaults until setEnvironment runs; a template built earlier keeps the default
     * host and port, as cached templates are reused.
     */
    private static volatile RedisProperties properties = new RedisProperties();

    @Override
    public void setEnvironment(Environment environment) {
        // With no spring.redis.* properties present, a fresh RedisProperties with its defaults is
        // used.
        properties = Binder.get(environment).bind("spring.redis", RedisProperties.class).orElseGet(RedisProperties::new);
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
    }

    @Override
    public void destroy() {
        // The cast holds since template(int) only builds Lettuce factories.
        TEMPLATES.values().forEach(t -> ((LettuceConnectionFactory) t.getRequiredConnectionFactory()).destroy());
        TEMPLATES.clear();
    }

    private static StringRedisTemplate template(int dbIndex) {
        return TEMPLATES.computeIfAbsent(dbIndex, db -> {
            RedisStandaloneConfiguration config =
                    new RedisStandaloneConfiguration(properties.getHost(), properties.getPort());
            config.setPassword(RedisPassword.of(properties.getPassword()));
            // Selects this template's database, so every command through it hits that index.
            config.setDatabase(db);
            LettuceConnectionFactory factory = new LettuceConnectionFactory(config);
            // Built outside the container, the factory is not initialized by Spring; this call
            // sets up its client so it can hand out connections.
            factory.afterPropertiesSet();
            // Its string serializers for keys, values and hash entries are why pipelined results
            // can be cast to String collections.
            return new StringRedisTemplate(factory);
        });
    }

    private static StringRedisTemplate template(RedisKey key) {
        return template(key.getDbIndex());
    }

    private static byte[] bytes(String value) {
        // UTF-8 matches the string serializer's charset, so raw commands and template reads agree
        // on text.
        return value.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Runs one command per key, pipelined per database; returns the results (deserialized to strings).
     */
    private static List<Object> pipeline(Collection<RedisKey> keys, BiConsumer<RedisConnection, RedisKey> command) {
        List<Object> results = new ArrayList<>();
        // Results come per database group in the grouping map's order, then in key order, so with
        // several databases positions need not match the input.
        keys.stream().collect(Collectors.groupingBy(RedisKey::getDbIndex)).forEach((db, dbKeys) ->
                results.addAll(template(db).executePipelined((RedisCallback<Object>) connection -> {
                    // Commands only queue here; their replies are collected when the callback
                    // ends.
                    dbKeys.forEach(key -> command.accept(connection, key));
                    // executePipelined requires a null return, as the pipeline's replies take its
                    // place.
                    return null;
                })));
        return results;
    }

    /**
     * Field to value for the fields that have a value.
     */
    private static Map<String, String> toMap(List<String> fields, List<String> values) {
        Map<String, String> result = new HashMap<>();
        // Fields and values pair by position, as HMGET answers in the order asked. Example: fields
        // [name, alias] with values [A, null] give {name=A}.
        for (int i = 0; i < fields.size(); i++) {
            if (values.get(i) != null) {
                result.put(fields.get(i), values.get(i));
            }
        }
        return result;
    }

    private static Map<byte[], byte[]> toBytes(Map<String, String> hash) {
        Map<byte[], byte[]> result = new HashMap<>();
        hash.forEach((field, value) -> {
            // Null values are dropped, so an all-null map ends up empty.
            if (value != null) {
                result.put(bytes(field), bytes(value));
            }
        });
        return result;
    }

    public static boolean isContainsKey(RedisKey key) {
        // hasKey may give null; comparing with TRUE turns that into false.
        return Boolean.TRUE.equals(template(key).hasKey(key.getKey()));
    }

    public static void delete(RedisKey key) {
        template(key).delete(key.getKey());
    }

    public static void delete(Collection<RedisKey> keys) {
        keys.stream().collect(Collectors.groupingBy(RedisKey::getDbIndex)).forEach((db, dbKeys) ->
                template(db).delete(dbKeys.stream().map(RedisKey::getKey).collect(Collectors.toList())));
    }

    /**
     * Deletes every key of the key's database that matches it as a glob pattern.
     */
    public static void delByPattern(RedisKey pattern) {
        StringRedisTemplate template = template(pattern);
        // KEYS lists every match of the glob in one command, then one DEL removes them.
        template.delete(template.keys(pattern.getKey()));
    }

    public static String getString(RedisKey key) {
        return template(key).opsForValue().get(key.getKey());
    }

    /** INCR: the key's number after adding one (1 for a new key). */
    public static long increment(RedisKey key) {
        // The reply is unboxed; Redis rejects INCR on a value that is not an integer.
        return template(key).opsForValue().increment(key.getKey());
    }

    /**
     * SET NX with an expiry: true when the key was absent and is now set (a lock taken).
     */
    public static boolean setStringNxAndExpire(RedisKey key, String value, long seconds) {
        // One SET with NX and EX, so the key cannot be set without its expiry.
        return Boolean.TRUE.equals(
                template(key).opsForValue().setIfAbsent(key.getKey(), value, seconds, TimeUnit.SECONDS));
    }

    public static List<String> getList(RedisKey key) {
        // Range 0 to -1 is the whole list; a missing key gives an empty list.
        return template(key).opsForList().range(key.getKey(), 0, -1);
    }

    public static void addToListTop(RedisKey key, String value) {
        template(key).opsForList().leftPush(key.getKey(), value);
    }

    public static void addToListTail(RedisKey key, String value) {
        template(key).opsForList().rightPush(key.getKey(), value);
    }

    public static void delListItem(RedisKey key, String value) {
        // Count 0 makes LREM remove every occurrence, not just the first.
        template(key).opsForList().remove(key.getKey(), 0, value);
    }

    public static String hget(RedisKey key, String field) {
        return template(key).<String, String>opsForHash().get(key.getKey(), field);
    }

    public static Map<String, String> hgetAll(RedisKey key) {
        return template(key).<String, String>opsForHash().entries(key.getKey());
    }

    /**
     * The given fields that have a value (all fields when none is given).
     */
    public static Map<String, String> getHashMap(RedisKey key, String... fields) {
        // Unlike the Collection overload, which returns an empty map for no fields, an empty
        // varargs here reads every field.
        return fields.length == 0 ? hgetAll(key) : getHashMap(key, Arrays.asList(fields));
    }

    /**
     * The given fields that have a value.
     */
    public static Map<String, String> getHashMap(RedisKey key, Collection<String> fields) {
        if (fields.isEmpty()) {
            return new HashMap<>();
        }
        // The list fixes the field order that HMGET answers in and toMap pairs with.
        List<String> names = new ArrayList<>(fields);
        return toMap(names, template(key).<String, String>opsForHash().multiGet(key.getKey(), names));
    }

    /**
     * Merges the fields into the hash (null values are skipped).
     */
    public static void addToHash(RedisKey key, Map<String, String> hash) {
        batchAddToHash(Collections.singletonMap(key, hash));
    }

    public static void addToHash(RedisKey key, String field, String value) {
        template(key).opsForHash().put(key.getKey(), field, value);
    }

    /**
     * Merges the same fields into every hash.
     */
    public static void batchAddToHash(Collection<RedisKey> keys, Map<String, String> hash) {
        // The merge keeps the first of duplicate keys; Collectors.toMap would otherwise throw on a
        // key listed twice.
        batchAddToHash(keys.stream().collect(Collectors.toMap(key -> key, key -> hash, (a, b) -> a)));
    }

    /**
     * Merges each map into its hash (null values are skipped).
     */
    public static void batchAddToHash(Map<RedisKey, Map<String, String>> hashes) {
        pipeline(hashes.keySet(), (connection, key) -> {
            Map<byte[], byte[]> hash = toBytes(hashes.get(key));
            // A hash left empty by null filtering is skipped, since Redis rejects HMSET without
            // field pairs.
            if (!hash.isEmpty()) {
                connection.hashCommands().hMSet(bytes(key.getKey()), hash);
            }
        });
    }

    /**
     * All fields of each hash that exists.
     */
    public static List<Map<String, String>> batchGetHashMap(Collection<RedisKey> keys) {
        List<Map<String, String>> result = new ArrayList<>();
        pipeline(keys, (connection, key) -> connection.hashCommands().hGetAll(bytes(key.getKey())))
                .forEach(hash -> {
                    // A missing key answers HGETALL with an empty map, which is dropped, so the
                    // list can be shorter than keys and not line up with them.
                    if (!((Map<String, String>) hash).isEmpty()) {
                        result.add((Map<String, String>) hash);
                    }
                });
        return result;
    }

    /**
     * The given fields of each hash that has any of them (a field without value is left out).
     */
    public static List<Map<String, String>> batchGetHashMap(Collection<RedisKey> keys, Collection<String> fields) {
        List<String> names = new ArrayList<>(fields);
        // Encoded once and reused for every key's HMGET.
        byte[][] rawNames = names.stream().map(RedisHelper::bytes).toArray(byte[][]::new);
        List<Map<String, String>> result = new ArrayList<>();
        pipeline(keys, (connection, key) -> connection.hashCommands().hMGet(bytes(key.getKey()), rawNames))
                .forEach(values -> {
                    Map<String, String> hash = toMap(names, (List<String>) values);
                    // A missing key or a hash with none of the fields gives all nulls, hence an
                    // empty map, which is dropped.
                    if (!hash.isEmpty()) {
                        result.add(hash);
                    }
                });
        return result;
    }

    /**
     * Over the hashes: value of {@code keyField} to value of {@code valueField}, where both have one.
     */
    public static Map<String, String> batchGetHashMap(Collection<RedisKey> keys, String keyField, String valueField) {
        Map<String, String> result = new HashMap<>();
        batchGetHashMap(keys, Arrays.asList(keyField, valueField)).forEach(hash -> {
            // Example: {id=1, name=A} and {id=2} with keyField id, valueField name give {1=A}; a
            // repeated id keeps the last hash read.
            if (hash.get(keyField) != null && hash.get(valueField) != null) {
                result.put(hash.get(keyField), hash.get(valueField));
            }
        });
        return result;
    }

    /**
     * Over the hashes: value of {@code keyField} to the map of {@code keyField} and {@code fields}.
     */
    public static Map<String, Map<String, String>> batchGetHashMap(Collection<RedisKey> keys, String keyField,
                                                                   String... fields) {
        // A call with exactly one extra field resolves to the non-varargs (keyField, valueField)
        // overload instead.
        List<String> names = new ArrayList<>();
        names.add(keyField);
        names.addAll(Arrays.asList(fields));
        Map<String, Map<String, String>> result = new HashMap<>();
        batchGetHashMap(keys, names).forEach(hash -> {
            // Hashes lacking keyField are left out; each kept map holds keyField too, since it was
            // requested first.
            if (hash.get(keyField) != null) {
                result.put(hash.get(keyField), hash);
            }
        });
        return result;
    }

    public static void addToSet(RedisKey key, String value) {
        template(key).opsForSet().add(key.getKey(), value);
    }

    public static void addToSet(RedisKey key, Collection<String> values) {
        // SADD needs at least one member, so an empty collection sends nothing.
        if (!values.isEmpty()) {
            template(key).opsForSet().add(key.getKey(), values.toArray(new String[0]));
        }
    }

    public static void delSetItem(RedisKey key, String value) {
        template(key).opsForSet().remove(key.getKey(), value);
    }

    public static void batchAddToSet(Map<RedisKey, ? extends Collection<String>> sets) {
        pipeline(sets.keySet(), (connection, key) -> {
            // Empty collections are skipped as in addToSet; every other key gets one SADD in its
            // database's pipeline.
            if (!sets.get(key).isEmpty()) {
                connection.setCommands().sAdd(bytes(key.getKey()),
                        sets.get(key).stream().map(RedisHelper::bytes).toArray(byte[][]::new));
            }
        });
    }

    public static void batchDeleteSet(Map<RedisKey, ? extends Collection<String>> sets) {
        pipeline(sets.keySet(), (connection, key) -> {
            // SREM also needs a member, so empty collections are skipped.
            if (!sets.get(key).isEmpty()) {
                connection.setCommands().sRem(bytes(key.getKey()),
                        sets.get(key).stream().map(RedisHelper::bytes).toArray(byte[][]::new));
            }
        });
    }

    /**
     * The union of the sets' members.
     */
    public static Set<String> batchGetSet(Collection<RedisKey> keys) {
        Set<String> result = new HashSet<>();
        pipeline(keys, (connection, key) -> connection.setCommands().sMembers(bytes(key.getKey())))
                .forEach(members -> result.addAll((Set<String>) members));
        return result;
    }
}
