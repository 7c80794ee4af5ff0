/*
 * Stand-in for db4o's embedded object database (not served): a small working
 * object store. It keeps every stored object in memory, answers queries by
 * example and by predicate, and writes all of them, each with its class name,
 * as JSON to the database file on commit and close, so they outlive a restart.
 */
package com.db4o;

import com.db4o.config.EmbeddedConfiguration;
import com.db4o.ext.ExtObjectContainer;
import com.db4o.query.Predicate;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Db4oEmbedded {

	public static EmbeddedConfiguration newConfiguration() {
		return new EmbeddedConfiguration();
	}

	/**
	 * The configuration is ignored here, unlike db4o, where its settings shape how the file is
	 * opened and used.
	 */
	public static ObjectContainer openFile(EmbeddedConfiguration config, String path) {
		return new FileContainer(new File(path));
	}

	private static class FileContainer implements ExtObjectContainer {
		// objects are written field by field, whatever their getters and setters
		private static final ObjectMapper mapper = new ObjectMapper()
				.setVisibility(PropertyAccessor.ALL, Visibility.NONE)
				.setVisibility(PropertyAccessor.FIELD, Visibility.ANY);

		private final File file;
		private final List<Object> objects = new ArrayList<Object>();
		private boolean closed;

		FileContainer(File file) {
			this.file = file;
			if (!file.exists()) {
				return;
			}
			try {
				for (JsonNode entry : mapper.readTree(file)) {
					objects.add(mapper.treeToValue(entry.get("object"), Class.forName(entry.get("class").asText())));
				}
			} catch (IOException | ClassNotFoundException e) {
				throw new IllegalStateException("cannot read " + file, e);
			}
		}

		/** An object already held (the same instance) is updated, not added again. */
		public synchronized void store(Object obj) {
			// Storing still works after close here, unlike db4o, which throws
			// DatabaseClosedException on a closed container.
			if (indexOf(obj) < 0) {
				objects.add(obj);
			}
		}

		public synchronized void delete(Object obj) {
			int i = indexOf(obj);
			if (i >= 0) {
				objects.remove(i);
			}
		}

		private int indexOf(Object obj) {
			for (int i = 0; i < objects.size(); i++) {
				if (objects.get(i) == obj) {
					return i;
				}
			}
			return -1;
		}

		public synchronized void commit() {
			ArrayNode entries = mapper.createArrayNode();
			for (Object obj : objects) {
				entries.addObject().put("class", obj.getClass().getName()).set("object", mapper.valueToTree(obj));
			}
			try {
				mapper.writeValue(file, entries);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		/**
		 * The objects of the example's class whose fields equal each field that
		 * the example sets (null, 0 and false set nothing).
		 */
		public synchronized <T> ObjectSet<T> queryByExample(T example) {
			ObjectSet<T> result = new ObjectSet<T>();
			for (Object candidate : objects) {
				// A null example throws here once anything is stored, whereas db4o returns every
				// stored object for it.
				if (candidate.getClass() == example.getClass() && matches(example, candidate)) {
					result.add((T) candidate);
				}
			}
			return result;
		}

		private static boolean matches(Object example, Object candidate) {
			try {
				for (Class<?> c = example.getClass(); c != Object.class; c = c.getSuperclass()) {
					for (Field field : c.getDeclaredFields()) {
						if (Modifier.isStatic(field.getModifiers())) {
							continue;
						}
						field.setAccessible(true);
						Object value = field.get(example);
						boolean unset = value == null || value.equals(Boolean.FALSE)
								|| (value instanceof Number && ((Number) value).doubleValue() == 0)
								|| value.equals('\0');
						if (!unset && !Objects.equals(value, field.get(candidate))) {
							return false;
						}
					}
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			return true;
		}

		/** The objects that the predicate matches; those of other classes are left out. */
		public synchronized <T> ObjectSet<T> query(Predicate<T> predicate) {
			ObjectSet<T> result = new ObjectSet<T>();
			for (Object candidate : objects) {
				try {
					if (predicate.match((T) candidate)) {
						result.add((T) candidate);
					}
				} catch (ClassCastException otherClass) {
					// not of the predicate's class
				}
			}
			return result;
		}

		/** Commits what is stored; a second close does nothing and returns false. */
		public synchronized boolean close() {
			if (closed) {
				return false;
			}
			commit();
			closed = true;
			return true;
		}

		public ExtObjectContainer ext() {
			return this;
		}

		public synchronized boolean isClosed() {
			return closed;
		}
	}
}
