package elmerel.guide.model.login;

/**
 * Error reply of the sign-up call. No field of it is read.
 */
public class RegistrationSignUpErrorResult {
}
