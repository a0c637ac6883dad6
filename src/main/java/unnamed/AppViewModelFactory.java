/*
 * Creates view models, preferring an Application held by the factory and otherwise one found in
 * the creation extras under applicationKey. AppViewModel subclasses are built by reflection
 * through their public Application constructor; any other class goes to
 * ViewModelInstances.newInstance.
 */
package unnamed;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public final class AppViewModelFactory extends InstanceFactory {
    public static AppViewModelFactory instance;
    /**
     * Key under which create(cls, extras) looks up the Application in extras.values.
     */
    public static final StartUpResult applicationKey = new StartUpResult(4);
    public final Application application;

    public AppViewModelFactory(Application application) {
        this.application = application;
    }

    @Override // unnamed.InstanceFactory
    public final ViewModelBase create(Class cls, ViewModelExtras extras) {
        // An Application given at construction wins over the extras, so they are not consulted at
        // all.
        if (this.application != null) {
            return create(cls);
        }
        Application application = (Application) extras.values.get(applicationKey);
        if (application != null) {
            return createWithApplication(cls, application);
        }
        // Without any Application only AppViewModel subclasses fail here; other classes are still
        // created without one.
        if (AppViewModel.class.isAssignableFrom(cls)) {
            Logger2.fail("CreationExtras must have an application by `APPLICATION_KEY`");
            return null;
        }
        return ViewModelInstances.newInstance(cls);
    }

    @Override // unnamed.InstanceFactory
    public final ViewModelBase create(Class cls) {
        Application application = this.application;
        if (application != null) {
            return createWithApplication(cls, application);
        }
        // Reached only when the factory holds no Application; callers must then use the overload
        // that takes extras.
        Failures.fail("AndroidViewModelFactory constructed with empty constructor works only with create(modelClass: Class<T>, extras: CreationExtras).");
        return null;
    }

    public final ViewModelBase createWithApplication(Class cls, Application application) {
        if (AppViewModel.class.isAssignableFrom(cls)) {
            ViewModelBase viewModelBase;
            try {
                // Each reflection failure, including an exception thrown by the constructor
                // itself, is passed to InstanceErrors.cannotCreate with the class, and null is
                // returned if that call returns.
                viewModelBase = (ViewModelBase) cls.getConstructor(Application.class).newInstance(application);
            } catch (NoSuchMethodException e) {
                InstanceErrors.cannotCreate("Cannot create an instance of ", cls, e);
                return null;
            } catch (IllegalAccessException e) {
                InstanceErrors.cannotCreate("Cannot create an instance of ", cls, e);
                return null;
            } catch (InstantiationException e) {
                InstanceErrors.cannotCreate("Cannot create an instance of ", cls, e);
                return null;
            } catch (InvocationTargetException e) {
                InstanceErrors.cannotCreate("Cannot create an instance of ", cls, e);
                return null;
            }
            viewModelBase.getClass();
            return viewModelBase;
        }
        return ViewModelInstances.newInstance(cls);
    }
}
