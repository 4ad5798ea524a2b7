// Stand-in for the AndEngine interface of the same name; nothing is drawn, so a policy is only kept.
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
