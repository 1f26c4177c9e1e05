/*
 * Gives access to the RequestInfo held by an implementing object.
 */
package app.provider;

public interface RequestContainer {
    RequestInfo getRequest();
}
