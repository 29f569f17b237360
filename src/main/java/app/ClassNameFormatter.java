/*
 * Formats Class objects as readable type names for argument lists. Two preconfigured instances
 * hold different flag settings, and appendTypes joins the names with commas, dropping package
 * prefixes when simpleNames is set.
 */
package app;

final class ClassNameFormatter {

	private static ClassNameFormatter defaultInstance = new ClassNameFormatter();
	static {
		defaultInstance.simpleNames = true;
		defaultInstance.detailed = false;
		defaultInstance.qualified = false;
		defaultInstance.compact = true;
		defaultInstance.mode = 0;
	}
	static ClassNameFormatter sharedInstance = new ClassNameFormatter();
	static {
		sharedInstance.simpleNames = true;
		sharedInstance.detailed = true;
		sharedInstance.qualified = false;
		sharedInstance.compact = false;
		defaultInstance.mode = 1;
	}
	int mode;

	boolean simpleNames = true;
	boolean detailed = true;
	boolean qualified = false;
	boolean compact = false;

	/**
	 * Returns the text after the last '-', or the whole string when there is none, so "a-b-c"
	 * gives "c".
	 */
	static String afterLastDash(String str) {
		int index = str.lastIndexOf('-');
		return  (index == -1) ? str : str.substring(index + 1);
	}

	final String typeName(Class clz, String genericName, boolean nbFormat) {
		if (clz == null) {
			return "ANONYMOUS";
		}
		// Arrays recurse on the component type using its own name, so String[][] gives "String[]"
		// and then "String[][]", and genericName is ignored.
		if (clz.isArray()) {
			Class comp = clz.getComponentType();
			String compStr = typeName(comp, comp.getName(), nbFormat);
			return compStr + "[]";
		}
		// With nbFormat the package is cut at the last '.' and '$' becomes '.', so
		// "java.util.Map$Entry" yields "Map.Entry". Otherwise only '$' is replaced.
		if (nbFormat) {
			// extract the class name
			int index = genericName.lastIndexOf('.');
			if (index != -1) genericName = genericName.substring(index+1);
			genericName = genericName.replace('$', '.');
			return genericName;
		} else {
			return genericName.replace('$', '.');
		}
	}

	public final void appendTypes(StringBuffer sb, Class[] types) {
		for (int i = 0; i < types.length; i++) {
			if (i > 0) sb.append(", ");
			sb.append(typeName(types[i], types[i].getName(), simpleNames));
		}
	}
}
