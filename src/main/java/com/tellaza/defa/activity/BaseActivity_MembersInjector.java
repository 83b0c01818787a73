/*
 * Writes the given preference repository straight into a BaseActivity's repository field, with no
 * checks.
 */
package com.tellaza.defa.activity;

import com.tellaza.defa.storage.repository.PreferenceRepository;

public abstract class BaseActivity_MembersInjector {
  public static void injectRepository(BaseActivity instance, PreferenceRepository repository) {
    instance.repository = repository;
  }
}
