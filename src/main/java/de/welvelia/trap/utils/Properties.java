package de.welvelia.trap.utils;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class provides methods to change the language and to use it. All strings
 * come from external resource bundles.
 * 
 */

public final class Properties {
	/**
	 * Constant that represents the resource bundle for german language.
	 */
	public static final String GERMAN = "de.welvelia.trap.utils.PropertiesDE";
	/**
	 * Constant that represents the resource bundle for english language.
	 */
	public static final String ENGLISH = "de.welvelia.trap.utils.PropertiesEN";
	
	/**
	 * Name of the current language bundle.
	 */
	private static String bundleName =  GERMAN;
	
	/**
	 * Current language bundle.
	 */
	private static ResourceBundle recourceBundle =  ResourceBundle.getBundle(bundleName);
	
	/**
	 * Only static methods, this is why the construcot is private.
	 */
	private Properties() {
	}
	
	/**
	 * This method can be used to set the language to the the specified language.
	 * @param lang The language that should be used.
	 */
	public static void setLanguage(String lang) {
		// Only the two bundle names are accepted. Anything else throws and leaves the current
		// bundle unchanged.
		if(lang.equals(GERMAN) || lang.equals(ENGLISH)) {
			bundleName = lang;
			recourceBundle = ResourceBundle.getBundle(bundleName);
		} else {
			throw new IllegalArgumentException("No such language!");
		}
	}
	
	/**
	 * This method returns the current active language.
	 * @return The currently used language.
	 */
	public static String getLanguage() {
		// Returns the bundle name, which is the value stored under the Options language key.
		return bundleName;
	}
	
	/**
	 * The method returns the string that is used for the specified key in the 
	 * currently active ressource bundle.
	 * @param key The key for the string that should be fetched.
	 * @return The string from the current resource bundle which is also 
	 * specified by the given key.
	 */
	public static String getString(String key) {
		try {
			return recourceBundle.getString(key);
			
		}catch (MissingResourceException e) {
			// A missing key yields "!key!" instead of an exception, so an untranslated text shows
			// up as, for example, "!Options.10!".
			return '!'+key+'!';
		}
	}
	
}
