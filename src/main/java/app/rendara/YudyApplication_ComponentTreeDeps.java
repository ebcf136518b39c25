/*
 * Empty marker class that has no members, fields or behaviour of its own.
 */
package app.rendara;

public final class YudyApplication_ComponentTreeDeps {
}
