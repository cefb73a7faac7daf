/*
 * Creates instances of one fixed ViewModel class by reflection, for use as a ViewModelProvider
 * factory.
 */
package com.qualato.central.viewModel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class GenericViewModelFactory<T extends ViewModel> implements ViewModelProvider.Factory {
    private final Class<T> viewModelClass;

    public GenericViewModelFactory(Class<T> viewModelClass) {
        this.viewModelClass = viewModelClass;
    }

    @Override
    public <U extends ViewModel> U create(Class<U> modelClass) {
        // Accepts the request when the configured class equals the requested class or extends it.
        // For example, a factory for AlterarAgendamentoViewModel also serves a request for
        // ViewModel itself.
        if (modelClass.isAssignableFrom(viewModelClass)) {
            try {
                // newInstance needs an accessible no-argument constructor. Any failure is rethrown
                // unchecked, with the class named in the message.
                return (U) viewModelClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Cannot create an instance of " + viewModelClass, e);
            }
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
