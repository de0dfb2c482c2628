package unnamed;

import rx.functions.Action1;

/**
 * Passes the failure to onSetupFailed, which shows it and closes the dialog while it is attached.
 */
final class SetupErrorCallback implements Action1 {
	private final LoginDialog owner;

	private SetupErrorCallback(LoginDialog owner) {
		this.owner = owner;
	}

	public static Action1 of(LoginDialog owner) {
		return new SetupErrorCallback(owner);
	}

	@Override
	public void call(Object throwable) {
		owner.onSetupFailed((Throwable) throwable);
	}
}
