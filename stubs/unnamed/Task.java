package unnamed;

// Stand-in for Play services IAccountAccessor, passed on to Scheduler.getRemoteService.
public interface Task {
}
