package de.meldavo.bmesymposium2014.provider;

import com.meldavo.provider.MultiEventContentProvider;

/**
 * Content provider for the correct event.
 */
public class ContentProvider extends MultiEventContentProvider {
}
