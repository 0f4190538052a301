package fr.obbetec.helper.external;

import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Compares beans on the value returned by a named public getter without arguments. Strings are
 * compared with a French collator (accents and case count after the base letters), other
 * Comparable values (Integer...) with compareTo. Null beans or values come first in ascending
 * order.
 */
@SuppressWarnings("rawtypes")
public class BeanComparator implements Comparator {

	private final Method getter;
	private final boolean ascending;
	private final Collator collator = Collator.getInstance(Locale.FRENCH);

	public BeanComparator(Class beanClass, String getterName) {
		this(beanClass, getterName, true);
	}

	/**
	 * Throws IllegalArgumentException when the class has no such public getter.
	 */
	@SuppressWarnings("unchecked")
	public BeanComparator(Class beanClass, String getterName, boolean ascending) {
		this.ascending = ascending;
		try {
			getter = beanClass.getMethod(getterName);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(beanClass.getName() + "." + getterName + "()", e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public int compare(Object bean1, Object bean2) {
		Object v1 = value(bean1);
		Object v2 = value(bean2);
		int result;
		if (v1 == null || v2 == null) {
			result = (v1 == null ? 0 : 1) - (v2 == null ? 0 : 1);
		} else if (v1 instanceof String) {
			result = collator.compare(v1, v2);
		} else {
			result = ((Comparable) v1).compareTo(v2);
		}
		return ascending ? result : -result;
	}

	private Object value(Object bean) {
		Object value = null;
		if (bean != null) {
			try {
				value = getter.invoke(bean);
			} catch (Exception e) {
				throw new IllegalArgumentException(getter.getName() + "()", e);
			}
		}
		return value;
	}
}
