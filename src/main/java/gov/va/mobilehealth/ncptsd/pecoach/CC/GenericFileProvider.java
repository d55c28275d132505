/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package gov.va.mobilehealth.ncptsd.pecoach.CC;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
