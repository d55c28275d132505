/*
 * A serializable, read-only provider contact: name, phone number and extension. Each is kept as a
 * string exactly as passed to the constructor.
 */
package model;

import java.io.Serializable;

public class ProviderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String phone;
    private String extension;

    public ProviderInfo(String name, String phone, String extension) {
        this.name = name;
        this.phone = phone;
        this.extension = extension;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getExtension() {
        return extension;
    }
}
