/*
 * Declares an empty final class with no fields or methods.
 */
package com.tellaza.defa.storage.repository;

public final class RepositoryModule$1
{
}
