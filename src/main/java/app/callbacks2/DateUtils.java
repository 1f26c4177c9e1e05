package app.callbacks2;

import android.util.Base64;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import app.model2.Exportable;
import app.sync.dto.SyncEntity;

public abstract class DateUtils
{
// ==================== Encoding and Mapping ====================

    public static String encodeBase64(byte[] data)
    {
        // Null gives an empty string; Base64.DEFAULT inserts line breaks into long output.
        return data == null ? "" : Base64.encodeToString(data,Base64.DEFAULT);
    }

    public static Map mapValues(Map source,Function mapper)
    {
        // Keys are the entries' keys and values the mapper applied to each entry's value. A
        // repeated key throws IllegalStateException because no merge function is given.
        return source==null?Collections.emptyMap():(Map)
			source.entrySet().stream()
			.collect(Collectors.toMap(e -> ((Map.Entry) e).getKey(), e -> mapper.apply(((Map.Entry) e).getValue())));
    }

// ==================== Date/Time Formatting ====================

    /**
     * Formats a LocalDate to "yyyy-MM-dd" string.
     * Null input returns current date.
     *
     * @param date the date to format (nullable)
     * @return formatted date string
     */
    public static String formatDate(LocalDate date)
    {
        return date==null?formatDate(LocalDate.now()):date.format(dateFormat);
    }

    /**
     * Formats a LocalDateTime to "yyyy-MM-dd'T'HH:mm:ss" string.
     * Null input returns current datetime.
     *
     * @param dt the datetime to format (nullable)
     * @return formatted datetime string
     */
    public static String formatDateTime(LocalDateTime dt)
    {
        // Fractions of a second are dropped because the pattern stops at seconds.
        return dt==null?formatDateTime(LocalDateTime.now()):dt.format(dateTimeFormat);
    }

    /**
     * Formats a LocalTime to "HH:mm:ss" string.
     * Null input returns current time.
     *
     * @param time the time to format (nullable)
     * @return formatted time string
     */
    public static String formatTime(LocalTime time)
    {
        return time==null?formatTime(LocalTime.now()):time.format(timeFormat);
    }

// ==================== Date/Time Parsing ====================

    /**
     * Parses a date string in "yyyy-MM-dd" format.
     * Returns current date on parse error or null input.
     *
     * @param s the date string (nullable)
     * @return parsed LocalDate
     */
    public static LocalDate parseDate(String s)
    {
		try
		{
			// An empty string is treated the same as null.
			return (s == null || s.isEmpty()) ? LocalDate.now() : LocalDate.parse(s, dateFormat);
		}
		catch (DateTimeParseException e)
		{
			return LocalDate.now();
		}
    }

    /**
     * Parses a date string in "yyyy-MM-dd" format.
     * Returns 1900-01-01 on parse error or null input.
     *
     * @param s the date string (nullable)
     * @return parsed LocalDate
     */
    public static LocalDate parseDateOrDefault(String s)
    {
		try
		{
			// Unlike parseDate, missing, empty or bad input gives the fixed date 1900-01-01 rather
			// than today.
			return (s == null || s.isEmpty()) ? LocalDate.of(1900, 1, 1) : LocalDate.parse(s, dateFormat);
		}
		catch (DateTimeParseException e)
		{
			return LocalDate.of(1900, 1, 1);
		}
    }

    /**
     * Parses a datetime string in "yyyy-MM-dd'T'HH:mm:ss" format.
     * Returns current datetime on parse error or null input.
     *
     * @param s the datetime string (nullable)
     * @return parsed LocalDateTime
     */
    public static LocalDateTime parseDateTime(String s)
    {
		try
		{
			// Input with fractional seconds or a zone suffix fails to parse and yields the current
			// time.
			return (s == null || s.isEmpty()) ? LocalDateTime.now() : LocalDateTime.parse(s, dateTimeFormat);
		}
		catch (DateTimeParseException e)
		{
			return LocalDateTime.now();
		}
    }

    /**
     * Parses a time string in "HH:mm:ss" format.
     * Returns current time on parse error or null input.
     *
     * @param s the time string (nullable)
     * @return parsed LocalTime
     */
    public static LocalTime parseTime(String s)
    {
		try
		{
			return (s == null || s.isEmpty()) ? LocalTime.now() : LocalTime.parse(s, timeFormat);
		}
		catch (DateTimeParseException e)
		{
			return LocalTime.now();
		}
    }

// ==================== Collection/Stream Utilities ====================

    public static Map collectionToMap(Collection coll)
    {
        // Null and empty both give the immutable empty map, so callers must not add to the result.
        return (coll == null || coll.isEmpty()) ?
                Collections.emptyMap() : streamToMap(coll.stream());
    }

    public static Map streamToMap(Stream stream)
    {
        // Each element maps to itself under its uuid; on duplicate keys the first element wins.
        return stream == null ? Collections.emptyMap() :
				(Map)stream.collect(Collectors.toMap(
						e -> ((SyncEntity) e).getUuid(),
						Function.identity(),
						(a, b) -> a
						)  
				);
    }

    // converts Map of Exportable items to Map of SyncEntity objects
    public static Map mapEntriesTo(Map source, Supplier factory)
    {
        // A null source gives a new mutable HashMap, unlike the other helpers. A repeated
        // extracted key throws IllegalStateException.
        return source == null ? new HashMap<>() :
				(Map)source.entrySet().stream()
                .collect(Collectors.toMap(
						e -> ((Map.Entry) e).getKey(),
						e -> {
							// The entry's key becomes the uuid and its value the Exportable to copy from.
							SyncEntity entity = (SyncEntity) factory.get();
							entity.setUuid((String) ((Map.Entry) e).getKey());
							return entity.fromWire((Exportable) ((Map.Entry) e).getValue());
						}));
    }

// ============== Date, Time Formatters ===============

    public static final DateTimeFormatter
        dateTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH),
        dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH),
        timeFormat = DateTimeFormatter.ofPattern("HH:mm:ss", Locale.ENGLISH);
}
