/*
 * Five registration states, one of them an error state.
 */
package unnamed;

public enum RegistrationState {
  ATTEMPT_MIGRATION,
  NOT_GENERATED,
  UNREGISTERED,
  REGISTERED,
  REGISTER_ERROR,
}
