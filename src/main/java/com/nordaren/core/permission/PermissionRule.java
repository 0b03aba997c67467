package com.nordaren.core.permission;

/**
 * Base class for a permission rule applying some condition on actions on a device
 */
public abstract class PermissionRule {

  /**
   * Null means this rule ends the chain.
   */
  private PermissionRule next = null;

  /**
   * Returns the rule just set, so calls can be chained as a.setNext(b).setNext(c).
   */
  public PermissionRule setNext(PermissionRule next) {
    this.next = next;
    return this.next;
  }

  /**
   * Checks this rule, then only the directly following rule if one is set
   */
  public boolean check(PermissionRequest request) {
    if (!allowsAction(request)) {
      return false;
    }

    if (next != null) {
      return next.allowsAction(request);
    }

    return true;
  }

  protected abstract boolean allowsAction(PermissionRequest request);
}
