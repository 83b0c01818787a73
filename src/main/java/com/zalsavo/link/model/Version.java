/*
 * Parses dotted version strings with an optional trailing letter into an int array plus a letter,
 * and orders versions part by part with missing parts read as zero.
 */
package com.zalsavo.link.model;

import java.io.Serializable;
import java.util.Locale;

/**
 * Class to parse a version string such as "123.21.32F" and compare it with others.
 */
public class Version implements Comparable<Version>, Serializable {
    private int[] version;
    private Character letter;
    public Version(String version) {
        if(version == null)
            throw new IllegalArgumentException("Version can not be null");

        // Upper-casing with a fixed locale keeps the letter check independent of the device
        // language, so "1.2f" is accepted as "1.2F".
        version = version.toUpperCase(Locale.ENGLISH);
        // Accepts digit groups joined by single dots with at most one letter at the very end;
        // "1.", ".1" and "1.2AB" are rejected.
        if(!version.matches("[0-9]+(\\.[0-9]+)*[A-Z]?"))
            throw new IllegalArgumentException("Invalid version format");

        String[] components = version.split("\\.");
        String lastComponent = components[components.length - 1];
        // Example: "123.21.32F" splits into "123", "21" and "32F"; F is stored as the letter and
        // the last part becomes "32", giving [123, 21, 32].
        if (lastComponent.matches("[0-9]+[A-Z]")) {
            this.letter = lastComponent.charAt(lastComponent.length() - 1);
            components[components.length - 1] = lastComponent.substring(0, lastComponent.length() - 1);
        }

        this.version = new int[components.length];
        // A part too large for an int passes the pattern but makes parseInt throw
        // NumberFormatException; leading zeros are lost, so "01.2" later prints as "1.2".
        for(int i = 0; i < components.length; i++)
            this.version[i] = Integer.parseInt(components[i]);
    }

    public Version(int[] version) {
        if(version == null)
            throw new IllegalArgumentException("Version can not be null");

        if(version.length < 1)
            throw new IllegalArgumentException("Requires at least 1 component");

        // Stores the caller's array without copying and leaves the letter null, so later changes
        // to that array change this version.
        this.version = version;
    }

    @Override
    public boolean equals(Object object) {
        if(this == object) return true;
        if(object == null) return false;
        if(getClass() != object.getClass()) return false;

        Version otherVersion = (Version) object;
        return compareTo(otherVersion) == 0;
    }

    @Override
    public int hashCode() {
        // Trailing zero components are skipped, matching compareTo where "1.2" equals "1.2.0".
        int end = version.length;
        while (end > 0 && version[end - 1] == 0) end--;
        int hash = 1;
        for (int i = 0; i < end; i++) hash = 31 * hash + version[i];
        return 31 * hash + (letter == null ? 0 : letter.hashCode());
    }

    public Character getLetter() {
        return letter;
    }

    public int[] getVersion() {
        return version;
    }

    public String getVersionString() {
        StringBuilder b = new StringBuilder();
        // Each part is written with a trailing dot and the last dot is then removed, so [1, 2, 0]
        // with letter F gives "1.2.0F".
        for (int component : version) b.append(String.format("%d.", component));
        if (b.length() >= 2) b.deleteCharAt(b.length() - 1);
        if (letter != null) b.append(letter);
        return b.toString();
    }

    @Override
    public String toString() {
        return getVersionString();
    }

    @Override
    public int compareTo(Version other) {
        if(other == null)
            return 1;

        int maxLength = Math.max(getVersion().length, other.getVersion().length);
        for(int i = 0; i < maxLength; i++) {
            int left = i < getVersion().length ? getVersion()[i] : 0;
            int right = i < other.getVersion().length ? other.getVersion()[i] : 0;
            if(left < right)
                return -1;
            else if(left > right)
                return 1;
        }
        //equal version segments
        if (this.letter == null && other.letter == null) return 0;
        // A version without a letter ranks above the same numbers with a letter, so "1.2A" <
        // "1.2B" < "1.2".
        if (this.letter == null) return 1;
        if (other.letter == null) return -1;
        return this.letter.compareTo(other.letter);
    }
}
